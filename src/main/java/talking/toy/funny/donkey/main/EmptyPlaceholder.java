/*
 * Declares an empty package-private class with no fields or methods.
 */
package talking.toy.funny.donkey.main;

class EmptyPlaceholder {
}
