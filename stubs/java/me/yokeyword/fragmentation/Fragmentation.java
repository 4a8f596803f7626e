package me.yokeyword.fragmentation;

/**
 * Stand-in for Fragmentation's global set-up (not served). The app only installs it with a stack
 * view mode and a debug switch; nothing else reads them here.
 */
public final class Fragmentation {
    private static Fragmentation instance;
    private final int stackViewMode;
    private final boolean debug;

    private Fragmentation(FragmentationBuilder builder) {
        this.stackViewMode = builder.stackViewMode;
        this.debug = builder.debug;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public static Fragmentation getDefault() {
        return instance;
    }

    public int getMode() {
        return stackViewMode;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class FragmentationBuilder {
        private int stackViewMode;
        private boolean debug;

        public FragmentationBuilder stackViewMode(int mode) {
            this.stackViewMode = mode;
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Fragmentation install() {
            instance = new Fragmentation(this);
            return instance;
        }
    }
}
