package app.playback;

/**
 * source 分类：主源 / 备用源。
 */
public enum SourceKind {
    /**
     * Declared first, so its ordinal is 0, below BACKUP.
     */
    PRIMARY,
    BACKUP
}
