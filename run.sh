#!/usr/bin/env bash
# Starts the app: builds it, starts the stand-in library server, launches the launcher activity
# under Robolectric and plays the step file given (default: steps.txt). See README.md.
set -euo pipefail
cd "$(dirname "$0")"
steps="$(realpath "${1:-steps.txt}")"
exec mvn -B -q test -Dtest=AppDriver -Dsteps="$steps" -Dsurefire.failIfNoSpecifiedTests=false
