package com.bytedance.i18n.business.preload;

/**
 * Service type of the parser of publish responses.
 */
public interface UgcPublishParser {
}
