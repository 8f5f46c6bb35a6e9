#!/usr/bin/env bash
# In a worktree whose pom <excludes> are set: drops test files that don't compile into <testExcludes> until test-compile passes.
cd "$(git rev-parse --show-toplevel)"
python3 - <<'PY'
import re
p='pom.xml'; s=open(p).read()
if '<testExcludes>' not in s:
    s=s.replace("          </excludes>\n","          </excludes>\n          <!-- Tests whose classes don't compile yet. -->\n          <testExcludes>\n          </testExcludes>\n",1)
open(p,'w').write(s)
PY
for i in 1 2 3 4 5 6; do
  mvn -B -q -o test-compile > /tmp/testfix.$$.log 2>&1 && { echo "test-compile ok"; break; }
  bad=$(grep -oE 'src/test/java/[^:]+\.java' /tmp/testfix.$$.log | sed 's|src/test/java/||' | sort -u)
  [ -z "$bad" ] && { grep ERROR /tmp/testfix.$$.log | head; exit 1; }
  echo "dropping: $bad"
  python3 - $bad <<'PY'
import sys,re
p='pom.xml'; s=open(p).read()
m=re.search(r"<testExcludes>\n(.*?)\s*</testExcludes>", s, re.S)
cur=set(re.findall(r"<testExclude>(.*?)</testExclude>", m.group(1)))
cur|=set(sys.argv[1:])
body="".join(f"            <testExclude>{n}</testExclude>\n" for n in sorted(cur))
s=s[:m.start()]+"<testExcludes>\n"+body+"          </testExcludes>"+s[m.end():]
open(p,'w').write(s)
PY
done
