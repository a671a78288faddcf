/*
 * Marks handlers for PUT answers; they add nothing to RequestCallBack.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.put.callback;

import com.jalladex.studentlifemobileapi.resource.request.RequestCallBack;

public abstract class PutRequestCallBack<T> extends RequestCallBack<T> {
}
