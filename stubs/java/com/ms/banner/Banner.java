// Stand-in for the banner view of com.ms.banner; the code only declares a field of this type.
package com.ms.banner;

public class Banner {
}
