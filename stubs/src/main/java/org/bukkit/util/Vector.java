// Stand-in for Bukkit's Vector: the plugins only name the type.
package org.bukkit.util;

/**
 * Empty, unlike Bukkit's Vector, which has coordinates and methods.
 */
public class Vector {
}
