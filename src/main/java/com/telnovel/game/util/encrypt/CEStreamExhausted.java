/*
 * Checked IOException subtype that carries no message or extra state.
 */
package com.telnovel.game.util.encrypt;

import java.io.IOException;

public class CEStreamExhausted extends IOException {
}
