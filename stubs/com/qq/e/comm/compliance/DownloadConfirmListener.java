package com.qq.e.comm.compliance;

/**
 * Stand-in for the GDT (Tencent ads) SDK's download confirm listener (not served in any registry
 * here); it is only handed to {@code UnifiedBannerView.setDownloadConfirmListener}, so it declares
 * no members.
 */
public interface DownloadConfirmListener {

}
