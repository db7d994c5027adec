/*
 * Declares the same contract as ScrollAbleFragment: a ScrollableHelper container fragment with
 * abstract pull-to-refresh and refresh-completion hooks.
 */
package com.dorviria.zg.activity.base.base;

import com.scrollablelayout.ScrollableHelper;
import com.dorviria.zg.activity.base.BaseFragment;

public abstract class ScrollAbleFragment2 extends BaseFragment implements
		ScrollableHelper.ScrollableContainer {

	public abstract void pullToRefresh();

	public abstract void refreshComplete();
}
