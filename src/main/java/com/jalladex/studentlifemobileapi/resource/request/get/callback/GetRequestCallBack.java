/*
 * Marks handlers for GET answers; they add nothing to RequestCallBack.
 */
package com.jalladex.studentlifemobileapi.resource.request.get.callback;

import com.jalladex.studentlifemobileapi.resource.request.RequestCallBack;

public abstract class GetRequestCallBack<T> extends RequestCallBack<T> {
}
