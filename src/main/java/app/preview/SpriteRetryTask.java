package app.preview;

import com.dralera.client.ui.common.VodSpritePreviewView;

/**
 * Asks again for one sprite sheet after a failed download (SpriteLoadTask posts it 600 or 1200 ms
 * later), unless the preview has since been given another sprite.
 */
public final class SpriteRetryTask implements Runnable {
    public final long generation;
    public final VodSpritePreviewView view;
    public final int sheetIndex;

    public SpriteRetryTask(long generation, VodSpritePreviewView view, int sheetIndex) {
        this.generation = generation;
        this.view = view;
        this.sheetIndex = sheetIndex;
    }

    @Override
    public void run() {
        if (this.generation != this.view.loadGeneration) {
            return;
        }
        // The failed sheet is still marked in flight, which keeps loadVisibleTiles from asking again.
        this.view.inFlightTiles.remove(Integer.valueOf(this.sheetIndex));
        this.view.loadVisibleTiles();
    }
}
