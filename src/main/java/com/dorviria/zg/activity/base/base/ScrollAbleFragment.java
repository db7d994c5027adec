/*
 * An abstract base for fragments that act as a ScrollableHelper container and must supply
 * pull-to-refresh and refresh-completion hooks.
 */
package com.dorviria.zg.activity.base.base;

import com.scrollablelayout.ScrollableHelper;
import com.dorviria.zg.activity.base.BaseFragment;

public abstract class ScrollAbleFragment extends BaseFragment implements
		ScrollableHelper.ScrollableContainer {

	public abstract void pullToRefresh();

	public abstract void refreshComplete();
}
