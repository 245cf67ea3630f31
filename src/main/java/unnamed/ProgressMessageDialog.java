/*
 * A Swing panel that shows a call's progress, built on CallContext. buildPanel creates the header,
 * the progress row and the message bar, and layoutPanel assembles them, adding the bar only once
 * errors or warnings exist. buildPanel must run first, because the callbacks use the messageLabel
 * and rangeModel it creates. The on-callbacks hand their work to the event thread to update the
 * label, fire range changes or relayout, and then notify subclasses through onContentChanged and
 * onDone. The progress bar reads width, height and depth live as its minimum, maximum and value.
 */
package unnamed;

import com.weldenex.ui.components.DialogHeader;
import com.weldenex.ui.components.HoveredLabel;
import com.weldenex.ui.components.NonOpaquePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public abstract class ProgressMessageDialog extends CallContext implements Disposable
{
  private JLabel messageLabel;
  private JProgressBar progressBar;
  /**
   * Replaced on every layoutPanel, because createProgressPanel builds a new model each time.
   */
  private MyRangeModel rangeModel;

  private JLabel errorIconLabel;
  private JLabel warningIconLabel;

  private JPanel messagePanel;
  private JLabel showMessagesLabel;
  private JLabel ignoreLabel;
  private MessageWindow messageWindow;

  /**
   * The one container handed out; layoutPanel empties and refills it instead of replacing it.
   */
  private JPanel panel = new JPanel(new BorderLayout());
  private JLabel headerLabel;

  public ProgressMessageDialog(boolean hideMainPanelOnProgress)
  {
    super(hideMainPanelOnProgress);
  }

  public ProgressMessageDialog()
  {
  }

  public final JComponent buildPanel(String title)
  {
    Border border = HeaderStyle.Header.getHeaderBorder();
    // headerLabel is only set here, so calling again with a null title keeps the earlier header.
    if(title != null) headerLabel = new HeaderStyle.Header(title);
    messagePanel = new JPanel(new BorderLayout())
    {
      public void paintComponent(Graphics g)
      {
        super.paintComponent(g);
        DialogHeader.paintSeparator(g, this, false);
      }
    };
    messagePanel.setOpaque(true);
    messagePanel.setBackground(Theme.Defaults.getBackground());


    // buildMessageBar adds its parts to messagePanel, so messagePanel must be created first.
    buildMessageBar(border);

    layoutPanel();
    return panel;
  }

  public JComponent createProgressPanel()
  {
    // A new label and progress bar are built on each call, so after a relayout the callbacks reach
    // the newest ones through the fields.
    ComponentColumn bar = new ComponentColumn(0);

    String message = getLabel();
    // A null or empty label becomes a single space, which gives the JLabel the height of a line of
    // text.
    if(message == null || message.length() == 0) message = " ";
    messageLabel = new JLabel(message, SwingConstants.LEFT);
    TreeRendererRegistry.register(messageLabel);

    rangeModel = new MyRangeModel();
    progressBar = new JProgressBar(rangeModel);
    TreeRendererRegistry.register(progressBar);

    // The bar is shown only when the context is sized; otherwise only the label appears.
    if(isSized())
    {
      bar.addComponent(progressBar);
      bar.addComponent(messageLabel);
    }
    else
    {
      bar.addComponent(messageLabel);
    }

    bar.getPanel().setBorder(new EmptyBorder(4, 6, 4, 6));
    return bar.getPanel();
  }

  private void layoutPanel()
  {
    panel.removeAll();
    if(headerLabel != null) panel.add(headerLabel, BorderLayout.NORTH);
    panel.add(createProgressPanel(), BorderLayout.CENTER);
    // messagePanel stays null until buildPanel runs, and the bar is added only when errors or
    // warnings exist.
    if(messagePanel != null && (hasErrors() || hasWarnings())) panel.add(messagePanel, BorderLayout.SOUTH);
  }

  /**
   * Queued onto the event thread without waiting (false), so any thread can call it. The relayout
   * runs before onContentChanged, so the callback sees the new components.
   */
  private void scheduleRefresh()
  {
    EdtUtils.runOnEdtOrWait(new Runnable()
    {
      public void run()
      {
        relayout(ProgressMessageDialog.this);
        onContentChanged();
      }
    }, false);
  }

  /**
   * Callback from UI thread about any changes in this UI
   */
  public abstract void onContentChanged();

  public final void onDepthChange()
  {
    // The range model reads depth live, so firing a state change is enough to make the bar repaint
    // at the new value.
    EdtUtils.runOnEdtOrWait(new Runnable()
    {
      public void run()
      {
        getMessageLabel(ProgressMessageDialog.this).setText(getTitle(ProgressMessageDialog.this));
        getRangeModel(ProgressMessageDialog.this).fireStateChanged();
        onDone();
      }
    }, false);
  }

  public final void onLabelChange()
  {
    EdtUtils.runOnEdtOrWait(new Runnable()
    {
      public void run()
      {
        // getFinalTitle returns the same getLabel value as getTitle.
        getMessageLabel(ProgressMessageDialog.this).setText(getFinalTitle(ProgressMessageDialog.this));
        onContentChanged();
        onDone();
      }
    }, false);
  }

  public final void onSizeChange()
  {
    scheduleRefresh();
  }

  public final void onSizeCleared()
  {
    scheduleRefresh();
  }

  public abstract void onDone();

  private void buildMessageBar(Border border)
  {
    NonOpaquePanel iconPanel = new NonOpaquePanel(new FlowLayout(FlowLayout.LEFT, 6, 0));
    errorIconLabel = new JLabel(IconLoader.loadIcon(this, "/analysis/errorBig.png"));
    errorIconLabel.setForeground(Theme.Defaults.getErrorColor());
    TreeRendererRegistry.register(errorIconLabel);
    warningIconLabel = new JLabel(IconLoader.loadIcon(this, "/analysis/warningBig.png"));
    warningIconLabel.setForeground(Theme.Defaults.getWarningColor());
    TreeRendererRegistry.register(warningIconLabel);
    iconPanel.add(errorIconLabel);
    iconPanel.add(warningIconLabel);

    messagePanel.add(iconPanel, BorderLayout.WEST);

    // Each click flips the window and the label text between "Show Messages" and "Hide Messages".
    showMessagesLabel = new HoveredLabel.EvenWhenInactive("Show Messages")
    {
      public void activated()
      {
        toggleMessages();
      }
    };
    TreeRendererRegistry.register(showMessagesLabel);


    ignoreLabel = new HoveredLabel.EvenWhenInactive("Ignore")
    {
      public void activated()
      {
        dispose();
      }
    };
    TreeRendererRegistry.register(ignoreLabel);

    NonOpaquePanel panel = new NonOpaquePanel(new FlowLayout(FlowLayout.CENTER, 6, 0));
    panel.add(showMessagesLabel);
    panel.add(ignoreLabel);

    messagePanel.add(panel, BorderLayout.EAST);

    messagePanel.setBorder(border);
  }

  private void toggleMessages()
  {
    if(messageWindow == null)
    {
      // The window is created on the first toggle, owned by the window that contains messageLabel,
      // and reused afterwards.
      messageWindow = new MessageWindow(SwingUtilities.getWindowAncestor(messageLabel), this);
    }

    if(!messageWindow.isVisible())
    {
      showMessagesLabel.setText("Hide Messages");
      messageWindow.show();
    }
    else
    {
      showMessagesLabel.setText("Show Messages");
      messageWindow.hide();
    }
  }

  public final void onEnd()
  {
    // Unlike the other callbacks this one waits, so disposal is complete by the time onEnd
    // returns.
    EdtUtils.runOnEdtOrWait(new Runnable() {
      public void run()
      {
        dispose();
      }
    }, true);
  }

  /**
   * With neither readiness nor panels there is nothing to report, so the dialog is disposed.
   * Otherwise it stays open, showing a status text picked by hasErrors().
   */
  private void handleResult()
  {
    if(!hasErrors() && !hasWarnings())
    {
      dispose();
    }
    else
    {
      onRefresh();
      if(hasErrors())
      {
        onTextChanged("Partially succeeded - non fatal errors");
      }
      else
      {
        onTextChanged("Almost succeeded, warnings found");
      }

      scheduleRefresh();

      // auto-open message window if there is at most one message
      if(hasErrors() && getErrors().length < 2) toggleMessages();
    }
  }

  public void logError(CallMessage message)
  {
  }

  public void logWarning(CallMessage message)
  {
  }

  public void onBegin()
  {
    EdtUtils.runOnEdtOrWait(new Runnable()
    {
      public void run()
      {
        onContentChanged();
      }
    }, false);
  }

  public void dispose()
  {
    // The dialog hides only while the call is running and not finished; an open message window is
    // closed either way.
    if(isRunning() && !isFinished())
    {
      hide();
    }
    if(messageWindow != null)
    {
      messageWindow.close();
    }
  }

  public final JPanel getPanel()
  {
    return panel;
  }

  public void clear()
  {
    super.clear();
    // Relayouts after the base clear, so the panel reflects the cleared state.
    scheduleRefresh();
  }

  public static void relayout(ProgressMessageDialog progressDialog)
  {
    progressDialog.layoutPanel();
  }

  public static String getTitle(ProgressMessageDialog progressDialog)
  {
    return progressDialog.getLabel();
  }

  public static JLabel getMessageLabel(ProgressMessageDialog progressDialog)
  {
    return progressDialog.messageLabel;
  }

  public static MyRangeModel getRangeModel(ProgressMessageDialog progressDialog)
  {
    return progressDialog.rangeModel;
  }

  public static String getFinalTitle(ProgressMessageDialog progressDialog)
  {
    return progressDialog.getLabel();
  }

  public static void toggleMessagesOf(ProgressMessageDialog progressDialog)
  {
    progressDialog.toggleMessages();
  }

  /**
   * Range mapping for MyRangeModel: the context's width is the minimum.
   */
  public static int getRangeMinimum(ProgressMessageDialog progressMessageDialog)
  {
    return progressMessageDialog.getWidth();
  }

  public static int getRangeMaximum(ProgressMessageDialog progressMessageDialog)
  {
    return progressMessageDialog.getHeight();
  }

  public static int getRangeValue(ProgressMessageDialog progressMessageDialog)
  {
    return progressMessageDialog.getDepth();
  }

  /**
   * Every getter reads the dialog live, so the values stored in DefaultBoundedRangeModel are
   * ignored. The extent is maximum minus value, so value plus extent always equals the maximum:
   * height 10 and depth 3 give an extent of 7.
   */
  protected class MyRangeModel extends DefaultBoundedRangeModel
  {
    public MyRangeModel()
    {
    }

    public int getMinimum()
    {
      return getRangeMinimum(ProgressMessageDialog.this);
    }

    public int getMaximum()
    {
      return getRangeMaximum(ProgressMessageDialog.this);
    }

    public int getValue()
    {
      return getRangeValue(ProgressMessageDialog.this);
    }

    public int getExtent()
    {
      return getMaximum() - getValue();
    }

    /**
     * Made public so onDepthChange can signal the progress bar after the depth changes.
     */
    public void fireStateChanged()
    {
      super.fireStateChanged();
    }
  }
}
