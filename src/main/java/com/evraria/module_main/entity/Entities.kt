/*
 * Declares one public mutable top-level string, path, which any code importing this package can
 * read and change.
 */
package com.evraria.module_main.entity

var path = ""
