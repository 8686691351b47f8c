// Stand-in for Mojang's LogUtils (host API; see README).
package com.mojang.logging;

public class LogUtils {
}
