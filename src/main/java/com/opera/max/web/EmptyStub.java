/*
 * Empty final class with no fields or methods.
 */
package com.opera.max.web;

public final class EmptyStub
{

}
