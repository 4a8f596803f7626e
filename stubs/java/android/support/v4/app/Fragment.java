package android.support.v4.app;

/**
 * Stand-in for the old support-library Fragment type. ARouter's route compiler looks this type up by
 * name while it builds the route tables; the app itself uses androidx and never touches it.
 */
public class Fragment {
}
