/*
 * Stand-in for the TMS ad SDK's data-ad listener (com.tencent.tmsecure.dksdk): the ads of a
 * DkAdOnDataManage request, or its failure.
 */
package com.tencent.tmsecure.dksdk.util;

import com.tmsdk.module.ad.StyleAdEntity;

import java.util.List;

public interface DkOnDataListener {
    void onLoadFail(String downFlag, String message);

    void onLoadSuccess(List<StyleAdEntity> list, String downFlag);
}
