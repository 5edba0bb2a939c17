package com.google.firebase.b;

/**
 * Stand-in for the remote-config settings (no registry serves the support-library release). Its
 * builder {@link e.a_2} takes the developer-mode flag.
 */
public class e {
    final boolean developerMode;

    e(boolean developerMode) {
        this.developerMode = developerMode;
    }

    public static class a_2 {
        private boolean developerMode;

        public a_2 a(boolean developerMode) {
            this.developerMode = developerMode;
            return this;
        }

        public e a() {
            return new e(developerMode);
        }
    }
}
