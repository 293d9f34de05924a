/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.tornevik.jaffaoc.jaffaoc;

public class JSONParser {
}
