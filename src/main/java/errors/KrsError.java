/*
 * A mutable holder for an error's code and message. Both start as null and are filled in through
 * the setters.
 */
package errors;

/**
 * An error of the library server's knowledge base ("KRS-n" codes), as it sends it in an error
 * body: {"code":"KRS-1","message":"..."}.
 */
public class KrsError {

  private String code;
  private String message;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
