/*
 * Abstract handler of a DragEvent whose identity objects are passed up to ObjectHolder.Impl;
 * subclasses implement handle.
 */
package unnamed;

public abstract class EventHandlerBase extends ObjectHolder.Impl
{
  public EventHandlerBase()
  {}

  public EventHandlerBase( Object identity )
  {
    super( identity );
  }


  public EventHandlerBase( Object[] identity )
  {
    super( identity );
  }

  public abstract void handle( final DragEvent event );


}
