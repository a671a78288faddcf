/*
 * Marks handlers for POST answers; they add nothing to RequestCallBack.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post.callback;

import com.jalladex.studentlifemobileapi.resource.request.RequestCallBack;

public abstract class PostRequestCallBack<T> extends RequestCallBack<T> {
}
