/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.fenrenix.push.util;

class EmptyPlaceholder
{
}
