/*
 * Enumerates the two phonetic schemes, pinyin and zhuyin.
 */
package app.coroutines;

public enum PhoneticScheme {
    PINYIN, ZHUYIN;

    private PhoneticScheme() {
    }
}
