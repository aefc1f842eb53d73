package games.brennan.dungeontrain.editor;

import javax.annotation.Nullable;

/** Which editor category's plots are stamped in the world now; only that category answers plot lookups. */
public final class EditorStampedCategoryState {
    /**
     * Volatile, so a category set on one thread is seen by readers on other threads.
     */
    private static volatile @Nullable EditorCategory stamped;

    private EditorStampedCategoryState() {}

    public static boolean isActive(EditorCategory category) {
        return stamped == category;
    }

    /** Marks {@code category} as the stamped one ({@code null}: none). */
    public static void set(@Nullable EditorCategory category) {
        stamped = category;
    }
}
