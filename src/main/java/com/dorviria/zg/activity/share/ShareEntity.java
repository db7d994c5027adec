package com.dorviria.zg.activity.share;

import java.io.Serializable;

/**
 * 分享内容，IOSActionSheetShareDialog 持有（无人读取其字段）。
 */
public class ShareEntity implements Serializable {
}
