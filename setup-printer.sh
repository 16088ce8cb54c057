#!/usr/bin/env bash
# Sets up CUPS with the cups-pdf virtual printer as the default printer: each job is written to a PDF
# file (~/PDF). Safe to run again. Not needed on a computer that has a real default printer.
set -e
if ! command -v cupsd >/dev/null || [ ! -x /usr/bin/lpr ] || [ ! -d /usr/share/ppd/cups-pdf ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y cups cups-bsd printer-driver-cups-pdf
fi
pgrep -x cupsd >/dev/null || cupsd
until lpstat -r >/dev/null 2>&1; do sleep 1; done
lpadmin -p PDF -E -v cups-pdf:/ -P "$(ls /usr/share/ppd/cups-pdf/*.ppd | head -n 1)"
lpadmin -d PDF
