/*
 * Contract for pages that can move focus to their main content and refresh when their top menu
 * button is clicked again.
 */
package app.nav;

import android.view.View;

public interface PrimaryFocusProvider {

    /** 请求页面主内容区获取焦点，返回是否成功。 */
    boolean requestPrimaryContentFocus();

    /** 返回页面主内容区中应获得焦点的 View。 */
    View primaryContentFocusView();

    /** 顶部菜单再次点击当前已选中的按钮时刷新页面。 */
    void refreshFromTopMenuDoubleClick();
}
