package com.brilavan.core.common.pattern;

/**
 * Base of the framework's singletons, each of which holds its one instance itself.
 */
public class SingletonParent {
}
