/*
 * Empty final class implementing UgcPublishParser, adding no members of its own.
 */
package com.bytedance.i18n.business.preload;

public final class UgcPublishParserImpl implements UgcPublishParser {
}
