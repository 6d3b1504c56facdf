// Stand-in for the maker's database library: only the members the stat service calls.
package io.github.prinevik.database.interfaces;

/**
 * What a child path of a model yields.
 */
public interface Change {
}
