package androidx.databinding;

/**
 * Holds the instance binding adapters of the app's layouts. Every adapter here is static, so it
 * has no member.
 */
public interface DataBindingComponent {
}
