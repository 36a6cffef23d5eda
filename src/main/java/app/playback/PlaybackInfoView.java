/*
 * Custom view that draws a diagnostic panel. At the top is a title with an optional right-aligned
 * footer naming the playback source. Below it, each row gets a name line with coloured badges, a
 * detail line with optional right-aligned extra text, and a progress bar. onSizeChanged runs
 * layoutRows, which caches measured widths and truncated lines on each row, and onDraw only paints
 * those cached values. onMeasure derives the height from the row count, and the accessibility text
 * repeats the full untruncated content.
 */
package app.playback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;


public final class PlaybackInfoView extends View {
    /**
     * Last source passed to setPlaybackSource, kept so that repeated calls with the same source do
     * nothing.
     */
    public SourceKind currentSource;
    public final TextPaint titlePaint = createPaint(13.0f);
    public final TextPaint footerPaint = createPaint(13.0f);
    public final TextPaint labelPaint;
    public final TextPaint detailPaint;
    public final Paint barBackgroundPaint;
    public final Paint highlightPaint;
    /**
     * Line heights are computed once from the paints' font metrics. rowHeight adds the paddings,
     * so each row block is topPadding + label + detail + bottomPadding pixels tall.
     */
    public final int titleHeight;
    public final int labelHeight;
    public final int detailHeight;
    public final int topPadding;
    public final int bottomPadding;
    public final int rowHeight;
    /**
     * Holds DiagnosticRow items; layoutRows writes their measured widths and truncated lines, and
     * onDraw reads them.
     */
    public List rows;
    public String titleText;
    public String footerText;

    public PlaybackInfoView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        TextPaint createPaint = createPaint(14.0f);
        // Only the label paint is monospace and 14sp; the title, footer and detail paints are
        // 13sp.
        createPaint.setTypeface(Typeface.MONOSPACE);
        this.labelPaint = createPaint;
        this.detailPaint = createPaint(13.0f);
        this.barBackgroundPaint = new Paint();
        Paint paint = new Paint();
        // Light grey at alpha 128, half transparent, drawn behind highlighted rows.
        paint.setColor(Color.argb(128, 211, 211, 211));
        this.highlightPaint = paint;
        this.titleHeight = lineHeight(this.titlePaint);
        this.labelHeight = lineHeight(this.labelPaint);
        this.detailHeight = lineHeight(this.detailPaint);
        this.topPadding = dp(8);
        this.bottomPadding = dp(4);
        this.rowHeight = this.topPadding + this.labelHeight + this.detailHeight + this.bottomPadding;
        this.rows = EmptyList.INSTANCE;
        // The title starts as a string resource. The footer starts empty, so nothing is drawn on
        // the right until a source is set.
        String string = context.getString(2131951788);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        this.titleText = string;
        this.footerText = "";
        // The view never takes focus but is marked important for accessibility, so its content is
        // read from onInitializeAccessibilityNodeInfo.
        setFocusable(false);
        setImportantForAccessibility(1);
    }

    /**
     * Uses binary units. 1048576 bytes and up show as MiB with two decimals, 1024 and up as KiB
     * with one, and smaller values as plain bytes. For example, 1536 gives 1.5 KiB, with the
     * decimal separator taken from the default locale.
     */
    public static String formatBytes(long j) {
        String sb;
        if (j >= 1048576L) {
            Locale locale = Locale.getDefault();
            double d = j;
            sb = String.format(locale, "%.2f MiB", Arrays.copyOf(new Object[]{Double.valueOf(d / 1.048576E06)}, 1));
        } else if (j >= 1024L) {
            Locale locale = Locale.getDefault();
            double d = j;
            sb = String.format(locale, "%.1f KiB", Arrays.copyOf(new Object[]{Double.valueOf(d / 1024.0)}, 1));
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(j);
            sb2.append(" B");
            sb = sb2.toString();
        }
        return sb;
    }

    /**
     * One line's height is the font's bottom minus top, rounded up to a whole pixel.
     */
    public static int lineHeight(TextPaint textPaint) {
        return (int) Math.ceil(textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top);
    }

    /**
     * Converts dp to pixels, rounding by adding 0.5 before truncating; at density 2.0, dp(8) gives
     * 16.5, truncated to 16.
     */
    public final int dp(int i) {
        return (int) ((i * getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Values under one second print as milliseconds, such as 750ms. Larger values go as seconds in
     * a double to a formatted string resource, so 2500 is passed as 2.5.
     */
    public final String formatDuration(long j) {
        String sb;
        if (j < 1000) {
            sb = j + "ms";
        } else {
            double d = j;
            sb = getContext().getString(2131951784, Double.valueOf(d / 1000.0));
            Intrinsics.checkNotNull(sb);
        }
        return sb;
    }

    /**
     * Only rows whose cached width differs from the given width are measured again, so repeated
     * calls at the same width do no work. A row whose text changes keeps its old lines until
     * laidOutWidth no longer matches.
     */
    public final void layoutRows(int i) {
        for (DiagnosticRow row : (List<DiagnosticRow>) this.rows) {
            if (row.laidOutWidth != i) {
                row.laidOutWidth = i;
                TextPaint textPaint = this.labelPaint;
                row.firstBadgeWidth = textPaint.measureText(row.firstBadge);
                float measureText2 = row.secondBadgeWidth = textPaint.measureText(row.secondBadge);
                String extra = row.extra;
                // With extra text, the name gets the width left after both badges and a 24dp gap,
                // never below zero. At width 600 with badges of 40 and 50 and 24dp = 48px, that
                // leaves 462px. Without extra text, no badges are drawn and the name gets the full
                // width.
                float nameWidth = RangesKt.coerceAtLeast(extra != null ? i - row.firstBadgeWidth - measureText2 - dp(24) : i, 0.0f);
                TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.MIDDLE;
                // Truncating in the middle keeps both ends of the name visible.
                String obj = TextUtils.ellipsize(row.name, textPaint, nameWidth, truncateAt).toString();
                Intrinsics.checkNotNullParameter(obj, "<set-?>");
                row.nameLine = obj;
                TextPaint textPaint2 = this.detailPaint;
                float measureText3 = extra != null ? textPaint2.measureText(extra) : 0.0f;
                row.extraWidth = measureText3;
                // The detail line leaves room for the right-aligned extra text plus a 12dp gap.
                // Without extra text it uses the full width; either way it is truncated at the
                // end.
                float detailWidth = RangesKt.coerceAtLeast(i - measureText3 - (extra != null ? dp(12) : 0), 0.0f);
                TextUtils.TruncateAt truncateAt2 = TextUtils.TruncateAt.END;
                String obj2 = TextUtils.ellipsize(row.detail, textPaint2, detailWidth, truncateAt2).toString();
                Intrinsics.checkNotNullParameter(obj2, "<set-?>");
                row.detailLine = obj2;
            }
        }
    }

    public final TextPaint createPaint(float f) {
        // Flag 1 is ANTI_ALIAS_FLAG. Scaling by scaledDensity applies the user's font scale, and
        // the text colour starts as opaque white.
        TextPaint textPaint = new TextPaint(1);
        textPaint.setTextSize(f * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(-1);
        return textPaint;
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        TextPaint footer = this.footerPaint;
        // The footer width is capped at the view width. The title then gets whatever remains,
        // minus a 12dp gap when a footer is present.
        float measureText = footer.measureText(this.footerText);
        float viewWidth = getWidth();
        if (measureText > viewWidth) {
            measureText = viewWidth;
        }
        float titleWidth = RangesKt.coerceAtLeast(getWidth() - measureText - (this.footerText.length() > 0 ? dp(12) : 0), 0.0f);
        TextPaint title = this.titlePaint;
        TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
        // Placing the baseline at minus the font's top puts the top of the text at y = 0.
        canvas.drawText(TextUtils.ellipsize(this.titleText, title, titleWidth, truncateAt).toString(), 0.0f, -(float) title.getFontMetricsInt().top, title);
        if (this.footerText.length() > 0) {
            canvas.drawText(TextUtils.ellipsize(this.footerText, footer, measureText, truncateAt).toString(), getWidth() - measureText, -(float) footer.getFontMetricsInt().top, footer);
        }
        // Rows start below the title line, and each pass of the loop advances f2 by one row
        // height.
        float f2 = this.titleHeight;
        for (DiagnosticRow row : (List<DiagnosticRow>) this.rows) {
            float f3 = f2 + this.topPadding;
            if (row.state.info.highlighted) {
                // The highlight covers the name, detail and bar of the row, but not the top
                // padding above the name.
                canvas.drawRect(0.0f, f3, getWidth(), this.labelHeight + f3 + this.detailHeight + this.bottomPadding, this.highlightPaint);
            }
            TextPaint textPaint = this.labelPaint;
            // The colour is reset to white for every name because drawing the badges below
            // recolours this same paint.
            textPaint.setColor(-1);
            canvas.drawText(row.nameLine, 0.0f, f3 - textPaint.getFontMetricsInt().top, textPaint);
            String extra = row.extra;
            RowState state = row.state;
            if (extra != null) {
                // Badge colours follow the level ordinal: 0 is Color.GREEN, 1 is Color.YELLOW and
                // 2 is Color.RED; any other ordinal throws.
                int ordinal = state.info.firstLevel.ordinal();
                int i3;
                if (ordinal == 0) {
                    i3 = -16711936;
                } else if (ordinal == 1) {
                    i3 = -256;
                } else if (ordinal == 2) {
                    i3 = -65536;
                } else {
                    throw new G1.c_2(false);
                }
                textPaint.setColor(i3);
                // Badges are right-aligned: the second ends at the right edge and the first sits
                // 12dp to its left.
                canvas.drawText(row.firstBadge, getWidth() - row.secondBadgeWidth - dp(12) - row.firstBadgeWidth, f3 - textPaint.getFontMetricsInt().top, textPaint);
                int ordinal2 = state.info.secondLevel.ordinal();
                int i5;
                if (ordinal2 == 0) {
                    i5 = -16711936;
                } else if (ordinal2 == 1) {
                    i5 = -256;
                } else if (ordinal2 == 2) {
                    i5 = -65536;
                } else {
                    throw new G1.c_2(false);
                }
                textPaint.setColor(i5);
                canvas.drawText(row.secondBadge, getWidth() - row.secondBadgeWidth, f3 - textPaint.getFontMetricsInt().top, textPaint);
            }
            float f4 = f3 + this.labelHeight;
            TextPaint textPaint2 = this.detailPaint;
            textPaint2.setColor(row.detailColor);
            canvas.drawText(row.detailLine, 0.0f, f4 - textPaint2.getFontMetricsInt().top, textPaint2);
            if (extra != null) {
                textPaint2.setColor(row.extraColor);
                canvas.drawText(extra, getWidth() - row.extraWidth, f4 - textPaint2.getFontMetricsInt().top, textPaint2);
            }
            float f5 = f4 + this.detailHeight;
            Paint paint = this.barBackgroundPaint;
            int i6 = row.barColor;
            // The bar colour keeps its RGB but gets a fixed partial alpha for the background
            // track. The filled part is then drawn in the full bar colour.
            paint.setColor((16777215 & i6) | 1442840576);
            float width2 = getWidth();
            f2 = f5 + this.bottomPadding;
            canvas.drawRect(0.0f, f5, width2, f2, paint);
            paint.setColor(i6);
            int width = getWidth();
            Integer num = state.progress;
            // Progress is counted in thousandths of the width: 250 on an 800px view fills 200px. A
            // null progress leaves the bar empty.
            canvas.drawRect(0.0f, f5, (width * (num != null ? num.intValue() : 0)) / 1000.0f, f2, paint);
        }
    }

    @Override // android.view.View
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        Intrinsics.checkNotNullParameter(accessibilityNodeInfo, "info");
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        // The text is built from the untruncated fields: title and footer joined by a middle dot,
        // then for each row the name with its badges on one line and the detail with its extra
        // text on the next.
        StringBuilder sb = new StringBuilder();
        sb.append(this.titleText);
        if (this.footerText.length() > 0) {
            sb.append(" \u00b7 ");
            sb.append(this.footerText);
        }
        for (DiagnosticRow row : (List<DiagnosticRow>) this.rows) {
            sb.append('\n');
            sb.append(row.name);
            String extra = row.extra;
            if (extra != null) {
                sb.append(" ");
                sb.append(row.firstBadge);
                sb.append(" ");
                sb.append(row.secondBadge);
            }
            sb.append('\n');
            sb.append(row.detail);
            if (extra != null) {
                sb.append(" ");
                sb.append(extra);
            }
        }
        String sb2 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb2, "toString(...)");
        accessibilityNodeInfo.setText(sb2);
    }

    @Override // android.view.View
    public final void onMeasure(int i, int i2) {
        // The requested height is titleHeight plus one rowHeight per row; three rows of 60px under
        // a 20px title ask for 200px, which resolveSize then fits to the parent's spec.
        setMeasuredDimension(View.resolveSize(getSuggestedMinimumWidth(), i), View.resolveSize(this.rows.size() * this.rowHeight + this.titleHeight, i2));
    }

    @Override // android.view.View
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        // Truncated row text depends on the width, so every size change lays the rows out again.
        layoutRows(i);
    }

    public final void setPlaybackSource(SourceKind sourceKind) {
        // The same source as before returns early, with no redraw.
        if (this.currentSource == sourceKind) {
            return;
        }
        this.currentSource = sourceKind;
        int i = -1;
        // case index per source kind: 1 and 2 pick the labelled kinds
        int i1;
        if (sourceKind == null) {
            i1 = -1;
        } else {
            i1 = SourceKindMapping.CASE_INDEX[sourceKind.ordinal()];
        }
        String string;
        // A null source maps to -1 and clears the footer. Case indexes 1 and 2 pick their string
        // resources, and any other mapped index throws.
        if (i1 != -1) {
            if (i1 != 1) {
                if (i1 != 2) {
                    throw new G1.c_2(false);
                }
                string = getContext().getString(2131951770);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            } else {
                string = getContext().getString(2131951771);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            }
        } else {
            string = "";
        }
        this.footerText = string;
        // The footer is drawn yellow for BACKUP and white for every other source.
        this.footerPaint.setColor(sourceKind == SourceKind.BACKUP ? -256 : i);
        // Only a redraw is scheduled; the measured height does not depend on the footer, so no new
        // layout is requested.
        invalidate();
    }
}
