/*
 * Checked exception, an IOException subtype, whose message describes a format error.
 */
package com.telnovel.game.util.encrypt;

import java.io.IOException;

public class CEFormatException extends IOException {
  public CEFormatException( String s) { super( s); }
}
