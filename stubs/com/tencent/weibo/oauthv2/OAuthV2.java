/*
 * Stand-in for the Tencent Weibo SDK, which is not served: the OAuth 2 credentials of a post.
 */
package com.tencent.weibo.oauthv2;

public class OAuthV2 {
}
