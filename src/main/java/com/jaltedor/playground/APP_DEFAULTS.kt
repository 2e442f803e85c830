/*
 * Declares a singleton object that currently holds no members.
 */
package com.jaltedor.playground

object APP_DEFAULTS
