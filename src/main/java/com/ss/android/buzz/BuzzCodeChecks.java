/*
 * Exposes one shared CodeChecker through the interface constant INSTANCE, so callers test codes
 * without creating a checker.
 */
package com.ss.android.buzz;

/**
 * Checks whether a code is one of the recognized codes.
 */
public interface BuzzCodeChecks {
    CodeChecker INSTANCE = CodeChecker.INSTANCE;

    final class CodeChecker {
        public static final CodeChecker INSTANCE = new CodeChecker();

        public boolean isSupportedCode(String code) {
            if (code != null) {
                switch (code) {
                    case "101":
                    case "103":
                    case "104":
                    {
                        return true;
                    }
                }
            }

            // Null and any other string, including an empty one, fall through to false.
            return false;
        }
    }
}
