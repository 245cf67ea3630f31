package unnamed;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Properties;

/**
 * A licence read from a licence file (properties): product, licensedTo, email, expires
 * (yyyy-MM-dd, or "never" for a perpetual licence), type ("purchased" or an evaluation) and
 * signature. It is valid only when it is for this product, names its holder and email, has a
 * readable expiry date and its signature verifies with the vendor's public key, which the program
 * ships as the resource /license.pub (SHA256withRSA over the other fields, Base64). The vendor's
 * key is not part of these sources, so here no licence verifies.
 */
public class License {
  /**
   * The leading slash makes the name start at the class path root, not at this class's package.
   */
  private static final String PUBLIC_KEY_RESOURCE = "/license.pub";
  private static final String PERPETUAL = "never";

  private final Properties fields;
  private final String productName;

  public License(Properties fields, String productName) {
    this.fields = fields;
    this.productName = productName;
  }

  public License(String productName, String licensedTo, String email, String expires) {
    this(new Properties(), productName);
    // This constructor sets no product, type or signature, so such a licence never passes isValid.
    if (licensedTo != null) fields.setProperty("licensedTo", licensedTo);
    if (email != null) fields.setProperty("email", email);
    if (expires != null) fields.setProperty("expires", expires);
  }

  public boolean isValid() {
    // The signature check comes last, so the key is read only when every other check passes.
    return productName != null && productName.equals(fields.getProperty("product"))
        && !ClassNames.isBlank(getLicensedTo()) && !ClassNames.isBlank(getEmail())
        && (isPerpetual() || getExpirationDate() != null) && isSigned();
  }

  public boolean isPurchased() {
    return "purchased".equals(fields.getProperty("type"));
  }

  public boolean isPerpetual() {
    // Only the exact lower-case text "never" counts as perpetual.
    return PERPETUAL.equals(fields.getProperty("expires"));
  }

  /** After the last day of a time-limited licence. */
  public boolean isExpired() {
    Calendar expiration = getExpirationDate();
    // A time-limited licence whose expiry is missing or unreadable counts as expired.
    return !isPerpetual() && (expiration == null || Calendar.getInstance().after(expiration));
  }

  /** The end of the last day the licence holds; null when perpetual or unreadable. */
  public Calendar getExpirationDate() {
    String expires = fields.getProperty("expires");
    if (expires == null || isPerpetual()) return null;
    try {
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
      // Strict parsing rejects a day 30 in February instead of rolling it into March.
      format.setLenient(false);
      Calendar date = Calendar.getInstance();
      date.setTime(format.parse(expires));
      // The next midnight minus one millisecond is 23:59:59.999 of the expiry day, in the local
      // time zone.
      date.add(Calendar.DAY_OF_MONTH, 1);
      date.add(Calendar.MILLISECOND, -1);
      return date;
    } catch (ParseException e) {
      return null;
    }
  }

  public String getLicensedTo() {
    return fields.getProperty("licensedTo");
  }

  public String getEmail() {
    return fields.getProperty("email");
  }

  private boolean isSigned() {
    String signature = fields.getProperty("signature");
    InputStream key = License.class.getResourceAsStream(PUBLIC_KEY_RESOURCE);
    // A missing signature or missing key resource means unsigned.
    if (signature == null || key == null) return false;
    try {
      // The resource holds the public key as X.509 encoded bytes.
      PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key.readAllBytes()));
      Signature verifier = Signature.getInstance("SHA256withRSA");
      verifier.initVerify(publicKey);
      verifier.update(signedText().getBytes("UTF-8"));
      return verifier.verify(Base64.getDecoder().decode(signature));
    } catch (Exception e) {
      return false;
    } finally {
      Closeables.closeQuietly(key);
    }
  }

  private String signedText() {
    // The signer must join the same five fields in this order with "\n". A missing field becomes
    // the text "null".
    return fields.getProperty("product") + "\n" + getLicensedTo() + "\n" + getEmail() + "\n"
        + fields.getProperty("expires") + "\n" + fields.getProperty("type");
  }
}
