/*
 * Declares an empty final class with no members.
 */
package com.bytedance.article.common.netreport;

public final class NetReportHelper {
}
