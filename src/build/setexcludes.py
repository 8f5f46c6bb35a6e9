#!/usr/bin/env python3
# usage: setexcludes.py POM EXCLUDED_LIST  -- rewrites the <excludes> block
import sys, re
pom, lst = sys.argv[1], sys.argv[2]
names = [l.strip() for l in open(lst) if l.strip()]
body = "            <exclude>server/**</exclude>\n" + "".join(f"            <exclude>{n}</exclude>\n" for n in names)
s = open(pom).read()
s = re.sub(r"(<excludes>\n).*?(\s*</excludes>)", lambda m: m.group(1) + body.rstrip("\n") + m.group(2), s, flags=re.S)
open(pom, "w").write(s)
print(len(names), "excluded")
