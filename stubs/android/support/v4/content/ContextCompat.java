// Shim: lets the rating dialog library, built on the old support library, run on androidx.
package android.support.v4.content;

public class ContextCompat extends androidx.core.content.ContextCompat {
}
