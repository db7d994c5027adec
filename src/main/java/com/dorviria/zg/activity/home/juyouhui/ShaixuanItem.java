/*
 * Base for filter entries that adds a string selection flag, "false" until set. Subclasses add
 * their own fields and deserialize.
 */
package com.dorviria.zg.activity.home.juyouhui;

import com.dorviria.zg.net.JSONDeserializable;

/**
 * 筛选条目 (分类或商家), selected 为 "true" 或 "false"
 */
public abstract class ShaixuanItem implements JSONDeserializable {

	private static final long serialVersionUID = 1L;

	private String selected = "false";

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}
}
