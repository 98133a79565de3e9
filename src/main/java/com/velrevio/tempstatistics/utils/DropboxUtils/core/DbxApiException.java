/*
 * Dropbox API exception that keeps an optional LocalizedText meant for the user. Static
 * buildMessage helpers assemble a readable text from the route name, error value and user message.
 */
package com.velrevio.tempstatistics.utils.DropboxUtils.core;

import com.dropbox.core.DbxException;
import com.dropbox.core.LocalizedText;

public class DbxApiException extends DbxException
{
    private static final long serialVersionUID = 0L;
    private final LocalizedText userMessage;

    public DbxApiException(String requestId, LocalizedText userMessage, String message) {
        super(requestId, message);
        this.userMessage=userMessage;
    }

    public static String buildMessage(String routeName, LocalizedText userMessage)
  {
    // Passes a null error value, so the result holds only the route name and, if present, the user
    // message.
    return buildMessage(routeName, userMessage, null);
  }

  public LocalizedText getUserMessage()
  {
    return this.userMessage;
  }

  /**
   * For example, route "upload" with error value "conflict" and a null user message gives
   * "Exception in upload: conflict". A non-null user message appends " (user message: ...)" using
   * its toString.
   */
  public static String buildMessage(String routeName, LocalizedText userMessage, Object errorValue)
  {
    StringBuilder builder = new StringBuilder();
    builder.append("Exception in ");
    builder.append(routeName);

    // A null error value leaves out the colon part, so the text is just "Exception in " plus the
    // route.
    if (errorValue != null) {
      builder.append(": ");
      builder.append(errorValue);
    }

    if (userMessage != null) {
      builder.append(" (user message: ");
      builder.append(userMessage);
      builder.append(")");
    }

    return builder.toString();
  }

    public DbxApiException(String requestId, LocalizedText userMessage, String message, Throwable cause) {
        super(requestId, message, cause);
        this.userMessage=userMessage;
    }
}
