/*
 * The HEADER element; strict=false tolerates undeclared elements when reading.
 */
package com.nj.childhospital.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Header {
	@Element(required = false)
	public String TYPE;
}
