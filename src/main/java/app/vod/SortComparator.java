/*
 * Orders VOD bundles, episodes or items by the field chosen through type.
 */
package app.vod;

import java.util.Comparator;

import app.model.VodBundle;
import app.model.VodEpisode;
import app.model.VodItem;
import kotlin.comparisons.ComparisonsKt;

public final class SortComparator implements Comparator {
	public final int type;

	public SortComparator(int type) {
		this.type = type;
	}

	@Override
	public final int compare(Object obj, Object obj2) {
		switch (type) {
			case 0: {
				// Sort by series name.
				String seriesNameA = ((VodBundle) obj).seriesName;
				String seriesNameB = ((VodBundle) obj2).seriesName;
				// compareValues sorts ascending and places a null name before any non-null one;
				// case 1 is the same.
				return ComparisonsKt.compareValues(seriesNameA, seriesNameB);
			}
			case 1: {
				// Sort by series name.
				String seriesNameA = ((VodBundle) obj).seriesName;
				String seriesNameB = ((VodBundle) obj2).seriesName;
				return ComparisonsKt.compareValues(seriesNameA, seriesNameB);
			}
			case 2: {
				// Sort episodes by title.
				VodEpisode episodeB = (VodEpisode) obj2;
				VodEpisode episodeA = (VodEpisode) obj;
				String episodeTitleB = episodeB.episodeTitle;
				String episodeTitleA = episodeA.episodeTitle;
				// Ascending by episode title, with a null title first.
				return ComparisonsKt.compareValues(episodeTitleA, episodeTitleB);
			}
			case 3: {
				// Sort by release year, newest first.
				VodItem itemA = (VodItem) obj2;
				VodItem itemB = (VodItem) obj;
				Integer yearA = itemA.releaseYear;
				int yearValA = (yearA != null) ? yearA.intValue() : 0;
				Integer yearB = itemB.releaseYear;
				int yearValB = (yearB != null) ? yearB.intValue() : 0;
				return ComparisonsKt.compareValues(Integer.valueOf(yearValA), Integer.valueOf(yearValB));
			}
			default: {
				// Sort by IMDB rating desc.
				VodItem itemA = (VodItem) obj2;
				VodItem itemB = (VodItem) obj;
				Double ratingA = itemA.ratingImdb;
				double ratA = (ratingA != null) ? ratingA.doubleValue() : -1.0d;
				Double ratingB = itemB.ratingImdb;
				double ratB = (ratingB != null) ? ratingB.doubleValue() : -1.0d;
				return ComparisonsKt.compareValues(Double.valueOf(ratA), Double.valueOf(ratB));
			}
		}
	}
}
