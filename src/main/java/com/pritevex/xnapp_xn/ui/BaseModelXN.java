/*
 * Declares an empty interface with no methods for model types.
 */
package com.pritevex.xnapp_xn.ui;

public interface BaseModelXN {
}
