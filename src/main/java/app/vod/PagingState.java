package app.vod;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;
import app.model.VodItem;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the active query and the last accepted page. Generation grows on each startQuery, so late
 * pages from an earlier query fail matches.
 */
public final class PagingState {
    public int nextPage = 1;
    public long generation;
    public Query query;
    public int currentPage = 1;
    public int totalPages;
    public List<VodItem> items = (List) EmptyList.INSTANCE;
    public List<Integer> itemPages = (List) EmptyList.INSTANCE;
    /** The lowest page held in items (pages before it are prepended one at a time). */
    public int firstLoadedPage = 1;
    public Integer totalItems;
    public boolean hasMore;

    public final boolean matches(Request request) {
        Intrinsics.checkNotNullParameter(request, "request");
        if (request.generation == this.generation) {
            Query current = this.query;
            if (Intrinsics.areEqual(request.query, current)) {
                return true;
            }
        }

        return false;
    }

    public final Request previousRequest() {
        Query current = this.query;
        if (current == null) {
            return null;
        }

        // There is no previous page when nothing is loaded or the first loaded page is already 1.
        if (this.items.isEmpty() || this.firstLoadedPage <= 1) {
            return null;
        }

        return new Request(this.generation, current, this.firstLoadedPage - 1);
    }

    /** The previous-page request that a reply may still answer: the page before the first loaded one. */
    public final Request pendingPreviousRequest() {
        return previousRequest();
    }

    /** The page before the first loaded one, or null when there is none. */
    public final Integer previousPage() {
        Request request = previousRequest();
        return request == null ? null : request.page;
    }

    /** The query a previous page would be loaded for, or null when there is none. */
    public final Query previousPageKey() {
        Request request = previousRequest();
        return request == null ? null : request.query;
    }

    /** Sets the server's item total (null: not known) and the page count that follows from it. */
    public final void setPageInfo(Integer total) {
        this.totalItems = total == null ? null : (total < 0 ? 0 : total);
        this.totalPages = total == null ? 0 : pageCountFor(total);
    }

    public final boolean onPageLoaded(Request request, List<VodItem> pageItems, int serverTotal) {
        Intrinsics.checkNotNullParameter(pageItems, "pageItems");
        // Pages from another generation or query, or with no items, leave the state untouched and
        // return false.
        if (this.matches(request) && !pageItems.isEmpty()) {
            int pageCount = pageCountFor(serverTotal);
            int pg = request.page;
            // The page must lie in 1..pageCount. A total of 0 or less gives pageCount 0, so every
            // page is rejected.
            if (1 <= pg && pg <= pageCount) {
                HashSet seenIds = new HashSet<>();
                ArrayList accepted = new ArrayList<>();
                Iterator it = pageItems.iterator();

                // keep only the first occurrence of each id
                while (it.hasNext()) {
                    Object element = it.next();
                    if (seenIds.add(((VodItem) element).id)) {
                        accepted.add(element);
                    }
                }

                // Replaces the items with this page instead of appending.
                this.items = accepted;
                int size = accepted.size();
                ArrayList pages = new ArrayList<>(size);
                for (int index = 0; index < size; index++) {
                    pages.add(Integer.valueOf(pg));
                }

                this.itemPages = pages;
                this.nextPage = pg + 1;
                this.currentPage = pg;
                this.firstLoadedPage = pg;
                this.totalPages = pageCountFor(serverTotal);
                // A negative total is stored as 0.
                this.totalItems = serverTotal < 0 ? 0 : serverTotal;
                this.hasMore = pg < this.totalPages;
                return true;
            }
        }

        return false;
    }

    public final void startQuery(Query query) {
        this.generation++;
        this.query = query;
        this.nextPage = 1;
        this.currentPage = 1;
        this.firstLoadedPage = 1;
        this.items = (List) EmptyList.INSTANCE;
        // A null query has nothing to load, so hasMore starts false.
        this.hasMore = query != null;
        this.totalPages = 0;
        this.totalItems = null;
        this.itemPages = (List) EmptyList.INSTANCE;
    }

    public static int pageCountFor(int total) {
        // Ceiling division by 50, done in long so adding 49 cannot overflow near
        // Integer.MAX_VALUE. For example, a total of 101 gives 150 / 50 = 3 pages.
        long pageSize = 50;
        return (int) (((total < 0 ? 0 : total) + pageSize - 1L) / pageSize);
    }
}
