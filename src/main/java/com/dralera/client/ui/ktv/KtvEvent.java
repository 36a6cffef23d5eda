package com.dralera.client.ui.ktv;

/**
 * A filter choice of the song browser (artist, category, language, word count, search, none):
 * KtvActivity.select and replaceFilter take one.
 */
public abstract class KtvEvent {
}
