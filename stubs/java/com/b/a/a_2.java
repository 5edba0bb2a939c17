package com.b.a;

/**
 * Stand-in for the crash reporter's kit (no registry serves it): a plain marker handed to
 * {@link a.a.a.a.c#a}.
 */
public class a_2 {
}
