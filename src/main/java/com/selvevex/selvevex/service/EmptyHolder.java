/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.selvevex.selvevex.service;

class EmptyHolder {
}
