#!/bin/sh
# Regenerates pom.xml: the Android-library closure (tools/aar-lock.py) spliced into tools/pom.template.xml
set -e
cd "$(dirname "$0")/.."
python3 tools/aar-lock.py tools/aar-roots.txt tools/aar-skip.txt > target/generated-deps.xml
python3 - <<'PY'
t = open('tools/pom.template.xml').read()
g = open('target/generated-deps.xml').read().rstrip('\n')
open('pom.xml', 'w').write(t.replace('@@GENERATED@@', g))
PY
