/*
 * Packs eleven one-argument functions into one class. Each public static instance fixes a kind
 * number from 0 to 10, and invoke switches on that number to choose the mapping. Most kinds turn a
 * model object into text, such as id:name labels, a key and value on two lines, or a two-digit hex
 * byte. One kind reads a field, one tests a file, and two only null-check their argument and
 * return Unit. Instances hold no state beyond kind, so the shared constants are reused as they
 * are.
 */
package app.vod;


import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.model.BundleCategory;
import app.model.ChannelItem;
import app.model.PersonRef;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CacheKeyMapper extends Lambda implements Function1 {
   public static final CacheKeyMapper noLoadOptions;
   public static final CacheKeyMapper noLoadOverrides;
   public static final CacheKeyMapper sourceUrlOf;
   public static final CacheKeyMapper fileExistsTest;
   public static final CacheKeyMapper entryToText;
   public static final CacheKeyMapper byteToHex;
   public static final CacheKeyMapper keyValueLabel;
   public static final CacheKeyMapper pairLabel;
   public static final CacheKeyMapper sectionSignature;
   public static final CacheKeyMapper sectionIdLabel;
   public static final CacheKeyMapper sectionFallbackLabel;
   /**
    * Chooses the branch in invoke. Any value outside 0 to 9 falls to the default branch, which
    * expects a ChannelItem.
    */
   public final int kind;

   static {
      noLoadOptions = new CacheKeyMapper(0);
      noLoadOverrides = new CacheKeyMapper(1);
      sourceUrlOf = new CacheKeyMapper(2);
      fileExistsTest = new CacheKeyMapper(3);
      entryToText = new CacheKeyMapper(4);
      byteToHex = new CacheKeyMapper(5);
      keyValueLabel = new CacheKeyMapper(6);
      pairLabel = new CacheKeyMapper(7);
      sectionSignature = new CacheKeyMapper(8);
      sectionIdLabel = new CacheKeyMapper(9);
      sectionFallbackLabel = new CacheKeyMapper(10);
   }

   public CacheKeyMapper(int kind) {
      // Arity 1 tells the Kotlin Lambda base that this is a one-argument function.
      super(1);
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object value) {
      // Only kinds 0 and 1 keep this Unit value as the result; every other branch replaces it.
      Object result = Unit.INSTANCE;
      switch(this.kind) {
      case 0:
         // Throws if the argument is null or of the wrong type. The argument is otherwise unused,
         // so this kind acts as a callback that does nothing.
         Intrinsics.checkNotNullParameter((P1.b_2)value, "$this$load");
         break;
      case 1:
         Intrinsics.checkNotNullParameter((P1.b_2)value, "$this$load");
         break;
      case 2:
         PersonRef ref = (PersonRef)value;
         Intrinsics.checkNotNullParameter(ref, "c");
         result = ref.key;
         break;
      case 3:
         File file = (File)value;
         Intrinsics.checkNotNullParameter(file, "it");
         // Returns a boxed Boolean, which is false for directories and for paths that do not
         // exist.
         result = file.isFile();
         break;
      case 4:
         Map.Entry entry = (Map.Entry)value;
         Intrinsics.checkNotNullParameter(entry, "it");
         Object key = entry.getKey();
         StringBuilder entryText = new StringBuilder();
         // Builds the key, a newline, then the value, so entry a=1 becomes "a\n1". A null key or
         // value is appended as the text null.
         entryText.append(key);
         entryText.append('\n');
         entryText.append(entry.getValue());
         result = entryText.toString();
         break;
      case 5:
         // Narrows the number to a byte first. The formatter prints a negative byte as its
         // unsigned value, so 10 gives "0a" and 255 (byte -1) gives "ff". The one-element array is
         // the varargs argument list.
         result = String.format("%02x", Arrays.copyOf(new Object[]{((Number)value).byteValue()}, 1));
         break;
      case 6:
         BundleCategory category = (BundleCategory)value;
         Intrinsics.checkNotNullParameter(category, "it");
         StringBuilder categoryLabel = new StringBuilder();
         categoryLabel.append(category.id);
         categoryLabel.append(':');
         categoryLabel.append(category.title);
         result = categoryLabel.toString();
         break;
      case 7:
         SecondaryCategoryItem secondary = (SecondaryCategoryItem)value;
         Intrinsics.checkNotNullParameter(secondary, "it");
         StringBuilder secondaryLabel = new StringBuilder();
         secondaryLabel.append(secondary.id);
         secondaryLabel.append(':');
         secondaryLabel.append(secondary.name);
         result = secondaryLabel.toString();
         break;
      case 8:
         ChannelItem section = (ChannelItem)value;
         Intrinsics.checkNotNullParameter(section, "section");
         // The signature changes when the id, name, item count or list hashCode changes, so two
         // versions of a section with the same id can be told apart. Lists with equal elements
         // give the same hashCode and therefore the same signature.
         List items = section.items;
         int size = items.size();
         int itemsHash = items.hashCode();
         StringBuilder signature = new StringBuilder();
         signature.append(section.id);
         signature.append(':');
         signature.append(section.name);
         signature.append(':');
         signature.append(size);
         signature.append(':');
         signature.append(itemsHash);
         result = signature.toString();
         break;
      case 9:
         // Kind 9 and the default branch build the same id:name text; for example, id 7 named News
         // gives "7:News".
         ChannelItem labeled = (ChannelItem)value;
         Intrinsics.checkNotNullParameter(labeled, "it");
         StringBuilder idLabel = new StringBuilder();
         idLabel.append(labeled.id);
         idLabel.append(':');
         idLabel.append(labeled.name);
         result = idLabel.toString();
         break;
      default:
         ChannelItem fallback = (ChannelItem)value;
         Intrinsics.checkNotNullParameter(fallback, "it");
         StringBuilder fallbackLabel = new StringBuilder();
         fallbackLabel.append(fallback.id);
         fallbackLabel.append(':');
         fallbackLabel.append(fallback.name);
         result = fallbackLabel.toString();
      }

      return result;
   }
}
