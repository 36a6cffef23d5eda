/*
 * Provides eight shared function objects, chosen by type, that take one argument. Types 2 to 7
 * turn a cast member, bundle, category option or section into a key: the cast member's id, or a
 * colon-joined string. Types 0 and 1 only check that their argument is non-null and return Unit.
 * Each singleton casts its argument to the type its case expects, so passing any other kind of
 * object throws ClassCastException.
 */
package app.vod;

import java.util.List;

import app.model.BundleDetails;
import app.model.CastMember;
import app.model.VodSection;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ItemKeySelector extends Lambda implements Function1 {
	public static final ItemKeySelector loadOnly = new ItemKeySelector(0);
	public static final ItemKeySelector loadAgain = new ItemKeySelector(1);
	public static final ItemKeySelector idSelector = new ItemKeySelector(2);
	public static final ItemKeySelector labelSelector = new ItemKeySelector(3);
	public static final ItemKeySelector optionSelector = new ItemKeySelector(4);
	public static final ItemKeySelector sectionSelector = new ItemKeySelector(5);
	public static final ItemKeySelector sectionItemSelector = new ItemKeySelector(6);
	public static final ItemKeySelector fallbackSelector = new ItemKeySelector(7);

	public final int type;

	public ItemKeySelector(int type) {
		super(1);
		this.type = type;
	}

	@Override
	public final Object invoke(Object obj) {
		switch (type) {
			case 0: {
				// Cases 0 and 1 check only non-nullness and otherwise do nothing to their
				// argument.
				Intrinsics.checkNotNullParameter((P1.b_2) obj, "$this$load");
				return Unit.INSTANCE;
			}
			case 1: {
				Intrinsics.checkNotNullParameter((P1.b_2) obj, "$this$load");
				return Unit.INSTANCE;
			}
			case 2: {
				CastMember castMember = (CastMember) obj;
				Intrinsics.checkNotNullParameter(castMember, "c");
				return castMember.id;
			}
			case 3: {
				BundleDetails details = (BundleDetails) obj;
				Intrinsics.checkNotNullParameter(details, "it");
				// Source and content ids are joined, e.g. source 2 and content 77 give "2:77"; a
				// null part prints as "null".
				return details.sourceId + ":" + details.contentId;
			}
			case 4: {
				SecondaryCategoryItem optionsEntry = (SecondaryCategoryItem) obj;
				Intrinsics.checkNotNullParameter(optionsEntry, "it");
				// For example, id 12 named "Drama" gives "12:Drama".
				return optionsEntry.id + ":" + optionsEntry.name;
			}
			case 5: {
				VodSection section = (VodSection) obj;
				Intrinsics.checkNotNullParameter(section, "section");
				List items = section.items;
				int size = items.size();
				int hashCode = items.hashCode();
				// Adding item count and list hash makes the key change when a section's items
				// change, e.g. section 3 "Top" with 4 items gives "3:Top:4:" followed by the
				// list's hash.
				return section.sectionId + ":" + section.title + ":" + size + ":" + hashCode;
			}
			case 6: {
				VodSection moreItem2 = (VodSection) obj;
				Intrinsics.checkNotNullParameter(moreItem2, "it");
				// Cases 6 and the default ignore items, so a section keeps the same key while its
				// contents change.
				return moreItem2.sectionId + ":" + moreItem2.title;
			}
			default: {
				VodSection moreItem = (VodSection) obj;
				Intrinsics.checkNotNullParameter(moreItem, "it");
				return moreItem.sectionId + ":" + moreItem.title;
			}
		}
	}
}
